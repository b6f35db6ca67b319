package com.dravelin.common.utils
